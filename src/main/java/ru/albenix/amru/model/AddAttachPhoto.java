/*
 * Subtype of AttachPhoto that adds no fields or behaviour of its own.
 */
package ru.albenix.amru.model;

public class AddAttachPhoto extends AttachPhoto {
}
