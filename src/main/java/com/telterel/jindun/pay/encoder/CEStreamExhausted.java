package com.telterel.jindun.pay.encoder;

import java.io.IOException;

/** Thrown when there is no more input/output to be read from the
 *  stream.
 */
public
class CEStreamExhausted extends IOException {
}
