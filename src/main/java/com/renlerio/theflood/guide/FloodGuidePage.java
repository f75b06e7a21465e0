/*
 * Immutable guide page: id, title, order, required milestone and body.
 */
package com.renlerio.theflood.guide;

public record FloodGuidePage(String id, String title, int order, String requiredMilestone, String body) {
}
