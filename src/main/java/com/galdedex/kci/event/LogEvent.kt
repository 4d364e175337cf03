/*
 * Holds a time string and an isFromTime flag as one value.
 */
package com.galdedex.kci.event

data class LogEvent(val time: String,val isFromTime:Boolean)
