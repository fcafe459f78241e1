/*
 * Declares an empty PayEvent class with no fields or behavior.
 */
package com.welsatec.bytefun.base

class PayEvent {

}
