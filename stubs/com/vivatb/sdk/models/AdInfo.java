package com.vivatb.sdk.models;

/** Stand-in for the TBViva ad SDK's description of a shown ad. */
public class AdInfo {
}
