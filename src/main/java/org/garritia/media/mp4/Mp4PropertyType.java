/*
 * Enumerates nine kinds of property value, from integers and dates to descriptors.
 */
package org.garritia.media.mp4;

public enum Mp4PropertyType {
    PT_INT,
    PT_DATE,
    PT_FLOAT,
    PT_BITS,
    PT_BYTES,
    PT_STRING,
    PT_TABLE,
    PT_SIZE_TABLE,
    PT_DESCRIPTOR
}
