package be.pritanor.protkt;

/**
 * Empty class that triggers data binding class generation.
 */
public class DataBindingTriggerClass {
}
