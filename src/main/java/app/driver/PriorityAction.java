package app.driver;

import com.squareup.picasso.Picasso;

/** A queued image job; higher priority runs first, equal priorities in sequence order. */
abstract class PriorityAction implements Runnable {
    Picasso.Priority priority = Picasso.Priority.NORMAL;
    int sequence;
}
