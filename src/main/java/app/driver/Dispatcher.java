package app.driver;

/** Hands image jobs between the loader's threads. */
final class Dispatcher {
}
