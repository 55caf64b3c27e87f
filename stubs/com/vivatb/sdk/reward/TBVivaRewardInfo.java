package com.vivatb.sdk.reward;

/** Stand-in for the TBViva ad SDK's reward of a watched video. */
public class TBVivaRewardInfo {
}
