package app.driver;

/**
 * Posted when a support (Zendesk) push message arrives.
 */
public class ZendeskMessageEvent extends BaseEvent {
}
