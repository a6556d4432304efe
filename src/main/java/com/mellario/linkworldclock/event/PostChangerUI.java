/*
 * Empty class with no fields or methods; its type alone carries meaning.
 */
package com.mellario.linkworldclock.event;

public class PostChangerUI {
}
