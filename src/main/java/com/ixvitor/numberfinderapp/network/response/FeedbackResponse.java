package com.ixvitor.numberfinderapp.network.response;

/**
 * Result of contactus; success is told by the meta alone.
 */
public class FeedbackResponse {
}
