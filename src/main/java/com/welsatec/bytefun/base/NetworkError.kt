/*
 * A class with no fields that AbsDialog.fetch posts to EventBus on a timeout or a failed
 * connection.
 */
package com.welsatec.bytefun.base

class NetworkError
