// Stand-in for the RongCloud IM library: a chat message. The app only passes it through the
// conversation behaviour callbacks, so it carries nothing.
package io.rong.imlib.model;

public class Message {
}
