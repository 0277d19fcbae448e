package com.valtarex.vm.jni;

/**
 * One image of the server's image store, as held by {@link VMServerImageList}.
 */
public class VMServerImage
{
}
