package session

// The owner's clock advances elapsedMillis; ActionRunnable(tracker, 7) checks it for expiry.
class SessionTracker(val owner: SessionHost) {
    var elapsedMillis = 0L
}
