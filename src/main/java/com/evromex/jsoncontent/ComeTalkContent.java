package com.evromex.jsoncontent;

/**
 * The entity of assistant/consult, parsed with Gson. Nothing reads it, so it has no fields.
 */
public class ComeTalkContent {
}
