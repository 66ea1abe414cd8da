/*
 * Carries no fields; the event's type alone is its message.
 */
package com.lanrarex.brand.event;

public class AddAttentionEvent {
}
