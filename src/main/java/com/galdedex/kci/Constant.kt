/*
 * Declares an app-wide object named Constant that currently holds no members.
 */
package com.galdedex.kci

object Constant {
}
