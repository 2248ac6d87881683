package com.lorredex.push;

/**
 * A message received from gcm.
 */
public final class GcmMessage
{
}
