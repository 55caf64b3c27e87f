package com.vivatb.sdk;

/** Stand-in for the TBViva ad SDK's error; the stand-in's loads and shows never fail. */
public class TBVivaError {
}
