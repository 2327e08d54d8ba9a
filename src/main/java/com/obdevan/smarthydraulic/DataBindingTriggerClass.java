package com.obdevan.smarthydraulic;

/**
 * Placeholder class that triggers Data Binding's annotation processor.
 */
public class DataBindingTriggerClass {
}
