package com.ixvitor.numberfinderapp.network.response;

/**
 * Result of activate-reward; success is told by the meta alone.
 */
public class ActivateRewardResponse {
}
