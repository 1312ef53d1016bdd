/*
 * Stand-in for the orchestrator server's cluster object.
 */
package com.thinkdynamics.kanaha.datacentermodel;

public class Cluster {
}
