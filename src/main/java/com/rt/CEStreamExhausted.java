package com.rt;

import java.io.IOException;

/**
 * Thrown by CharacterDecoder.decodeAtom when the input has no more atoms; decodeBuffer ends on it.
 */
public class CEStreamExhausted extends IOException
{
}
