/*
 * Checked exception type that adds no fields or constructors of its own.
 */
package com.netease.financial.data.exception;

public class DataException extends Exception {
}
