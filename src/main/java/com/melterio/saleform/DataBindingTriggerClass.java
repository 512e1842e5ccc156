package com.melterio.saleform;

/**
 * This class is used to trigger data binding in project
 */
public class DataBindingTriggerClass {
}
