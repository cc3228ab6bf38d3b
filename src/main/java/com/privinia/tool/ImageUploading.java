/*
 * Declares an empty public class with no members or behaviour.
 */
package com.privinia.tool;

public class ImageUploading {
}
