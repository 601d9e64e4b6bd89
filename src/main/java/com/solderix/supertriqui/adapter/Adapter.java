/*
 * Empty class with no members or behaviour.
 */
package com.solderix.supertriqui.adapter;

public class Adapter {
}
