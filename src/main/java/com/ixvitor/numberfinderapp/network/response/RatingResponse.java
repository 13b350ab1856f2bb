package com.ixvitor.numberfinderapp.network.response;

/**
 * Result of rate; success is told by the meta alone.
 */
public class RatingResponse {
}
