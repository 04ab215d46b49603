/*
 * Draws a rounded track, a centred label and a round slider, and turns horizontal drags into a
 * two-state toggle. While dragging, onTouchEvent moves position between 0 and 1. On release,
 * moveTo snaps the slider to one end and sets isSwiped. reset and performSwipeRight snap it from
 * code without calling the listener, so only a completed drag ending in ACTION_UP reaches it.
 */
package be.pritanor.protkt

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View

/**
 * A track with a slider at its start. Dragging the slider past swipeThreshold (a fraction of its
 * travel) to the end calls the listener with true and leaves it there; dragging it back to the start
 * calls it with false. A shorter drag puts it back where it was.
 */
class SwipeButton @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : View(context, attrs) {

    private val trackPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val sliderPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val textPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { textAlign = Paint.Align.CENTER }
    private val text: String
    private val swipeThreshold: Float
    private var onSwipeComplete: ((Boolean) -> Unit)? = null
    private var isSwiped = false
    /** Slider position, from 0 (start) to 1 (end). */
    private var position = 0f
    private var downX = 0f

    init {
        val a = context.obtainStyledAttributes(attrs, R.styleable.SwipeButton)
        trackPaint.color = a.getColor(R.styleable.SwipeButton_backgroundColor, Color.DKGRAY)
        sliderPaint.color = a.getColor(R.styleable.SwipeButton_sliderColor, Color.WHITE)
        swipeThreshold = a.getFloat(R.styleable.SwipeButton_swipeThreshold, 0.8f)
        text = a.getString(R.styleable.SwipeButton_text) ?: ""
        textPaint.color = a.getColor(R.styleable.SwipeButton_textColor, Color.WHITE)
        a.recycle()
    }

    fun setOnSwipeCompleteListener(listener: (Boolean) -> Unit) {
        onSwipeComplete = listener
    }

    fun reset() = moveTo(false)

    fun performSwipeRight() = moveTo(true)

    private fun moveTo(end: Boolean) {
        isSwiped = end
        position = if (end) 1f else 0f
        invalidate()
    }

    override fun setEnabled(enabled: Boolean) {
        super.setEnabled(enabled)
        // Dims the view to 40% opacity when disabled; onTouchEvent then returns false and takes no
        // touches.
        alpha = if (enabled) 1f else 0.4f
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (!isEnabled) return false
        // The travel is the width minus the slider's diameter, which equals the height.
        // coerceAtLeast(1) avoids a division by zero when the view is no wider than tall. Example:
        // at 500×100 the travel is 400, so a 320 px drag from the start sets position to 0.8.
        val travel = (width - height).coerceAtLeast(1)
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> downX = event.x
            MotionEvent.ACTION_MOVE -> {
                // The drag is measured from downX and added to the end the slider rests at, so a
                // leftward drag from the end lowers the position from 1.
                val start = if (isSwiped) 1f else 0f
                position = (start + (event.x - downX) / travel).coerceIn(0f, 1f)
                invalidate()
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                // Going back needs the mirrored distance. With the default 0.8, the slider must
                // end at 0.2 or lower when released from the end, and at 0.8 or higher when
                // released from the start.
                val completed = if (isSwiped) position <= 1f - swipeThreshold else position >= swipeThreshold
                // ACTION_CANCEL never completes a swipe, even past the threshold; it only snaps
                // the slider back.
                if (completed && event.actionMasked == MotionEvent.ACTION_UP) {
                    moveTo(!isSwiped)
                    // moveTo has just flipped isSwiped, so the listener receives the new state:
                    // true on reaching the end, false on returning to the start.
                    onSwipeComplete?.invoke(isSwiped)
                } else {
                    moveTo(isSwiped)
                }
            }
        }
        return true
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val h = height.toFloat()
        canvas.drawRoundRect(0f, 0f, width.toFloat(), h, h / 2, h / 2, trackPaint)
        textPaint.textSize = h / 3
        canvas.drawText(text, width / 2f, h / 2 - (textPaint.ascent() + textPaint.descent()) / 2, textPaint)
        val left = position * (width - height)
        canvas.drawOval(left, 0f, left + h, h, sliderPaint)
    }
}
