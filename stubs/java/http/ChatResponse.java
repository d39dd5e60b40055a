/*
 * Stand-in for http.ChatResponse of the chat SDK (not served). The app uses it only as the type
 * argument of the voice rows' ApiSubscriber callback, so it carries no members.
 */
package http;

public class ChatResponse {
}
