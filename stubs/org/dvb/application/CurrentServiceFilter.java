/* Stand-in for the Blu-ray player's BD-J platform class of this name (see README): only the members the Xlet calls. */
package org.dvb.application;

/** Selects the applications of the current title; the disc's applications all belong to it here. */
public class CurrentServiceFilter {
}
