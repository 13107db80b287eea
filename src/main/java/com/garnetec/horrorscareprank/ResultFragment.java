/*
 * Declares an empty class with no fields or methods.
 */
package com.garnetec.horrorscareprank;

public class ResultFragment {
}
