package com.dorretec.apkbackup;

import java.io.IOException;

/**
 * A message that cannot be written as the wire format.
 */
public class ParseException extends IOException {
}
