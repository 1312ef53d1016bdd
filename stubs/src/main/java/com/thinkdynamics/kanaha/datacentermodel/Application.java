/*
 * Stand-in for the orchestrator server's application object.
 */
package com.thinkdynamics.kanaha.datacentermodel;

public class Application {
}
