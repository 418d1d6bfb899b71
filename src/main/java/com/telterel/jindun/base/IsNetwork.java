package com.telterel.jindun.base;

/**
 * Network-state holder; the home and service tabs only declare a field of this type.
 */
public class IsNetwork {
}
