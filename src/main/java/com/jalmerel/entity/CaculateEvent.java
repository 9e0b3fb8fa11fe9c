/*
 * Declares an empty class with no fields and no methods.
 */
package com.jalmerel.entity;

public class CaculateEvent {
}
