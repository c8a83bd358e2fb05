package app.result.callback;

import messages.DetailedException;
import messages.ErrorPayload;
import messages.ResultPayload;
import messages.StatusPayload;

import strings.Strings;

import W6.ResultBox;
import kotlin.Unit;

import values.ValueFactory;

import android.util.Log;

import kotlin.jvm.functions.Function1;

import app.measurement.config.ResultCallback;

import java.util.Arrays;
import java.util.List;

// Hands a finished result to the callback, either wrapped as a value or as an error list
// (code, message, details) picked by the handler id.
public final class ResultCallbackHandler implements Function1<Object, Object> {
   /**
    * Picks the branch in invoke. Ids 0 through 11 report failures through ApiException, and ids 12
    * through 28 through DetailedException. Every other id, negative ones included, falls to the
    * default branch.
    */
   public final int handlerId;
   /**
    * Receives exactly one onResult call per invoke. That call carries either the three-element
    * error list or a value from ValueFactory.of, never both.
    */
   public final ResultCallback callback;

   /**
    * The parameters come callback first and id second, the reverse of the field order. The id is
    * stored without a range check, so an out-of-range id only shows up as default-branch
    * behaviour.
    */
   public ResultCallbackHandler(ResultCallback callback, int handlerId) {
      this.handlerId = handlerId;
      this.callback = callback;
   }

   /**
    * The argument must be a ResultBox. Any other object fails the cast with ClassCastException before
    * the callback is reached, so no reply is sent for it. If onResult itself throws, the exception
    * propagates and Unit is not returned.
    */
   @Override
   public final Object invoke(Object result) {
      // Every branch has the same shape: read the wrapped value, ask ResultBox for an error, reply
      // with an error list or a success value, then return Unit. Branches differ only in the
      // exception type checked and the cast applied to the success value, so a new id needs both
      // chosen together.
      switch (this.handlerId) {
         // Ids 0 to 3, 5 to 9 and 11 reply with no value on success.
         case 0: {
            // The error test runs before any cast, so a failed result never reaches the success
            // path's cast. A null argument fails on this field read with NullPointerException.
            Object value = ((ResultBox) result).value;
            Throwable error = ResultBox.exceptionOrNull(value);
            ResultCallback callback = this.callback;
            if (error != null) {
               List errorReply;
               // Only ApiException keeps its own code and message. The test is by type, so
               // subclasses also take this path. In ids 0 through 11, a DetailedException that is
               // not an ApiException falls to the generic branch below.
               if (error instanceof ApiException) {
                  ApiException apiException = (ApiException) error;
                  // Object[] keeps code and message at their own types. The third slot is always
                  // null in ids 0 through 11. Receivers read the list by position: code, message,
                  // details.
                  errorReply = Arrays.asList(new Object[]{apiException.code, apiException.message, null});
               } else {
                  // Any other throwable becomes three strings: the simple class name, its
                  // toString, and a text joining the cause with the stack trace. For new
                  // IllegalStateException("x"), the first two are "IllegalStateException" and
                  // "java.lang.IllegalStateException: x". Log.getStackTraceString gives an empty
                  // trace when the cause chain holds an UnknownHostException.
                  errorReply = Arrays.asList(new String[]{error.getClass().getSimpleName(), error.toString(), Strings.concat("Cause: ", error.getCause(), ", Stacktrace: ", Log.getStackTraceString(error))});
               }

               // The error list goes to onResult directly and is not wrapped by ValueFactory.of
               // like the success reply.
               callback.onResult(errorReply);
            } else {
               // Whatever the wrapped value holds on success, this id replies with
               // ValueFactory.of(null).
               callback.onResult(ValueFactory.of(null));
            }

            // Unit is returned on both paths, so a caller cannot tell success from failure by the
            // return value. The outcome reaches only the callback.
            return Unit.INSTANCE;
         }
         case 1: {
            Object value = ((ResultBox) result).value;
            Throwable error = ResultBox.exceptionOrNull(value);
            ResultCallback callback = this.callback;
            if (error != null) {
               List errorReply;
               if (error instanceof ApiException) {
                  ApiException apiException = (ApiException) error;
                  errorReply = Arrays.asList(new Object[]{apiException.code, apiException.message, null});
               } else {
                  errorReply = Arrays.asList(new String[]{error.getClass().getSimpleName(), error.toString(), Strings.concat("Cause: ", error.getCause(), ", Stacktrace: ", Log.getStackTraceString(error))});
               }

               callback.onResult(errorReply);
            } else {
               callback.onResult(ValueFactory.of(null));
            }

            return Unit.INSTANCE;
         }
         case 2: {
            Object value = ((ResultBox) result).value;
            Throwable error = ResultBox.exceptionOrNull(value);
            ResultCallback callback = this.callback;
            if (error != null) {
               List errorReply;
               if (error instanceof ApiException) {
                  ApiException apiException = (ApiException) error;
                  errorReply = Arrays.asList(new Object[]{apiException.code, apiException.message, null});
               } else {
                  errorReply = Arrays.asList(new String[]{error.getClass().getSimpleName(), error.toString(), Strings.concat("Cause: ", error.getCause(), ", Stacktrace: ", Log.getStackTraceString(error))});
               }

               callback.onResult(errorReply);
            } else {
               callback.onResult(ValueFactory.of(null));
            }

            return Unit.INSTANCE;
         }
         case 3: {
            Object value = ((ResultBox) result).value;
            Throwable error = ResultBox.exceptionOrNull(value);
            ResultCallback callback = this.callback;
            if (error != null) {
               List errorReply;
               if (error instanceof ApiException) {
                  ApiException apiException = (ApiException) error;
                  errorReply = Arrays.asList(new Object[]{apiException.code, apiException.message, null});
               } else {
                  errorReply = Arrays.asList(new String[]{error.getClass().getSimpleName(), error.toString(), Strings.concat("Cause: ", error.getCause(), ", Stacktrace: ", Log.getStackTraceString(error))});
               }

               callback.onResult(errorReply);
            } else {
               callback.onResult(ValueFactory.of(null));
            }

            return Unit.INSTANCE;
         }
         // Id 4 is the only ApiException id that forwards a success value.
         case 4: {
            Object value = ((ResultBox) result).value;
            Throwable error = ResultBox.exceptionOrNull(value);
            ResultCallback callback = this.callback;
            if (error != null) {
               List errorReply;
               if (error instanceof ApiException) {
                  ApiException apiException = (ApiException) error;
                  errorReply = Arrays.asList(new Object[]{apiException.code, apiException.message, null});
               } else {
                  errorReply = Arrays.asList(new String[]{error.getClass().getSimpleName(), error.toString(), Strings.concat("Cause: ", error.getCause(), ", Stacktrace: ", Log.getStackTraceString(error))});
               }

               callback.onResult(errorReply);
            } else {
               Object payload = null;
               // A W6.Failure value is sent on as null instead of being cast. Any other value must be
               // a Long or null. Otherwise the cast throws ClassCastException after the error test
               // has passed, and the callback gets no reply.
               if (!(value instanceof W6.Failure)) {
                  payload = value;
               }

               // This case reuses the value read at its top rather than reading the field again.
               callback.onResult(ValueFactory.of((Long) payload));
            }

            return Unit.INSTANCE;
         }
         case 5: {
            Object value = ((ResultBox) result).value;
            Throwable error = ResultBox.exceptionOrNull(value);
            ResultCallback callback = this.callback;
            if (error != null) {
               List errorReply;
               if (error instanceof ApiException) {
                  ApiException apiException = (ApiException) error;
                  errorReply = Arrays.asList(new Object[]{apiException.code, apiException.message, null});
               } else {
                  errorReply = Arrays.asList(new String[]{error.getClass().getSimpleName(), error.toString(), Strings.concat("Cause: ", error.getCause(), ", Stacktrace: ", Log.getStackTraceString(error))});
               }

               callback.onResult(errorReply);
            } else {
               callback.onResult(ValueFactory.of(null));
            }

            return Unit.INSTANCE;
         }
         case 6: {
            Object value = ((ResultBox) result).value;
            Throwable error = ResultBox.exceptionOrNull(value);
            ResultCallback callback = this.callback;
            if (error != null) {
               List errorReply;
               if (error instanceof ApiException) {
                  ApiException apiException = (ApiException) error;
                  errorReply = Arrays.asList(new Object[]{apiException.code, apiException.message, null});
               } else {
                  errorReply = Arrays.asList(new String[]{error.getClass().getSimpleName(), error.toString(), Strings.concat("Cause: ", error.getCause(), ", Stacktrace: ", Log.getStackTraceString(error))});
               }

               callback.onResult(errorReply);
            } else {
               callback.onResult(ValueFactory.of(null));
            }

            return Unit.INSTANCE;
         }
         case 7: {
            Object value = ((ResultBox) result).value;
            Throwable error = ResultBox.exceptionOrNull(value);
            ResultCallback callback = this.callback;
            if (error != null) {
               List errorReply;
               if (error instanceof ApiException) {
                  ApiException apiException = (ApiException) error;
                  errorReply = Arrays.asList(new Object[]{apiException.code, apiException.message, null});
               } else {
                  errorReply = Arrays.asList(
                     new String[]{
                        error.getClass().getSimpleName(), error.toString(), Strings.concat("Cause: ", error.getCause(), ", Stacktrace: ", Log.getStackTraceString(error))
                     }
                  );
               }

               callback.onResult(errorReply);
            } else {
               callback.onResult(ValueFactory.of(null));
            }

            return Unit.INSTANCE;
         }
         case 8: {
            Object value = ((ResultBox) result).value;
            Throwable error = ResultBox.exceptionOrNull(value);
            ResultCallback callback = this.callback;
            if (error != null) {
               List errorReply;
               if (error instanceof ApiException) {
                  ApiException apiException = (ApiException) error;
                  errorReply = Arrays.asList(new Object[]{apiException.code, apiException.message, null});
               } else {
                  errorReply = Arrays.asList(
                     new String[]{
                        error.getClass().getSimpleName(), error.toString(), Strings.concat("Cause: ", error.getCause(), ", Stacktrace: ", Log.getStackTraceString(error))
                     }
                  );
               }

               callback.onResult(errorReply);
            } else {
               callback.onResult(ValueFactory.of(null));
            }

            return Unit.INSTANCE;
         }
         case 9: {
            Object value = ((ResultBox) result).value;
            Throwable error = ResultBox.exceptionOrNull(value);
            ResultCallback callback = this.callback;
            if (error != null) {
               List errorReply;
               if (error instanceof ApiException) {
                  ApiException apiException = (ApiException) error;
                  errorReply = Arrays.asList(new Object[]{apiException.code, apiException.message, null});
               } else {
                  errorReply = Arrays.asList(
                     new String[]{
                        error.getClass().getSimpleName(), error.toString(), Strings.concat("Cause: ", error.getCause(), ", Stacktrace: ", Log.getStackTraceString(error))
                     }
                  );
               }

               callback.onResult(errorReply);
            } else {
               callback.onResult(ValueFactory.of(null));
            }

            return Unit.INSTANCE;
         }
         // Id 10 forwards a String on success.
         case 10: {
            Object value = ((ResultBox) result).value;
            Throwable error = ResultBox.exceptionOrNull(value);
            ResultCallback callback = this.callback;
            if (error != null) {
               List errorReply;
               if (error instanceof ApiException) {
                  ApiException apiException = (ApiException) error;
                  errorReply = Arrays.asList(new Object[]{apiException.code, apiException.message, null});
               } else {
                  errorReply = Arrays.asList(
                     new String[]{
                        error.getClass().getSimpleName(), error.toString(), Strings.concat("Cause: ", error.getCause(), ", Stacktrace: ", Log.getStackTraceString(error))
                     }
                  );
               }

               callback.onResult(errorReply);
            } else {
               // This reads the same wrapper field again, so the cast below sees the value the
               // error test saw.
               value = ((ResultBox) result).value;
               Object payload;
               // Same rule as id 4: a W6.Failure value becomes null, and any other value must be a
               // String or null or the cast throws.
               if (!(value instanceof W6.Failure)) {
                  payload = value;
               } else {
                  payload = null;
               }

               callback.onResult(ValueFactory.of((String) payload));
            }

            return Unit.INSTANCE;
         }
         case 11: {
            Object value = ((ResultBox) result).value;
            Throwable error = ResultBox.exceptionOrNull(value);
            ResultCallback callback = this.callback;
            if (error != null) {
               List errorReply;
               if (error instanceof ApiException) {
                  ApiException apiException = (ApiException) error;
                  errorReply = Arrays.asList(new Object[]{apiException.code, apiException.message, null});
               } else {
                  errorReply = Arrays.asList(
                     new String[]{
                        error.getClass().getSimpleName(), error.toString(), Strings.concat("Cause: ", error.getCause(), ", Stacktrace: ", Log.getStackTraceString(error))
                     }
                  );
               }

               callback.onResult(errorReply);
            } else {
               callback.onResult(ValueFactory.of(null));
            }

            return Unit.INSTANCE;
         }
         // From id 12 on, the exception type checked is DetailedException, whose details fill the
         // third slot instead of a fixed null.
         case 12: {
            ResultCallbackHandler handler = this;
            Object value = ((ResultBox) result).value;
            Throwable error = ResultBox.exceptionOrNull(value);
            ResultCallback callback = handler.callback;
            if (error != null) {
               List errorReply;
               // In these ids, an ApiException that is not a DetailedException falls to the
               // generic three-string branch.
               if (error instanceof DetailedException) {
                  DetailedException detailedException = (DetailedException) error;
                  // This keeps the same positional order as ids 0 through 11: code, message,
                  // details. Here the details slot may be non-null.
                  errorReply = Arrays.asList(new Object[]{detailedException.code, detailedException.message, detailedException.details});
               } else {
                  errorReply = Arrays.asList(
                     new String[]{
                        error.getClass().getSimpleName(),
                        error.toString(),
                        Strings.concat("Cause: ", error.getCause(), ", Stacktrace: ", Log.getStackTraceString(error))
                     }
                  );
               }

               callback.onResult(errorReply);
            } else {
               // Id 12 replies with no value on success, as do ids 17, 20, 23, 25 and 28.
               callback.onResult(ValueFactory.of(null));
            }

            return Unit.INSTANCE;
         }
         case 13: {
            Object value = ((ResultBox) result).value;
            Throwable error = ResultBox.exceptionOrNull(value);
            ResultCallback callback = this.callback;
            if (error != null) {
               List errorReply;
               if (error instanceof DetailedException) {
                  DetailedException detailedException = (DetailedException) error;
                  errorReply = Arrays.asList(new Object[]{detailedException.code, detailedException.message, detailedException.details});
               } else {
                  errorReply = Arrays.asList(
                     new String[]{
                        error.getClass().getSimpleName(),
                        error.toString(),
                        Strings.concat("Cause: ", error.getCause(), ", Stacktrace: ", Log.getStackTraceString(error))
                     }
                  );
               }

               callback.onResult(errorReply);
            } else {
               value = ((ResultBox) result).value;
               Object payload;
               // Id 13 passes a String on success, with a W6.Failure value turned into null first.
               if (!(value instanceof W6.Failure)) {
                  payload = value;
               } else {
                  payload = null;
               }

               callback.onResult(ValueFactory.of((String) payload));
            }

            return Unit.INSTANCE;
         }
         case 14: {
            Object value = ((ResultBox) result).value;
            Throwable error = ResultBox.exceptionOrNull(value);
            ResultCallback callback = this.callback;
            if (error != null) {
               List errorReply;
               if (error instanceof DetailedException) {
                  DetailedException detailedException = (DetailedException) error;
                  errorReply = Arrays.asList(new Object[]{detailedException.code, detailedException.message, detailedException.details});
               } else {
                  errorReply = Arrays.asList(
                     new String[]{
                        error.getClass().getSimpleName(),
                        error.toString(),
                        Strings.concat("Cause: ", error.getCause(), ", Stacktrace: ", Log.getStackTraceString(error))
                     }
                  );
               }

               callback.onResult(errorReply);
            } else {
               value = ((ResultBox) result).value;
               Object payload;
               // Ids 14, 15, 18, 19 and 22 all cast the success value to ResultPayload. Any other
               // type that is neither null nor W6.Failure throws ClassCastException here.
               if (!(value instanceof W6.Failure)) {
                  payload = value;
               } else {
                  payload = null;
               }

               callback.onResult(ValueFactory.of((ResultPayload) payload));
            }

            return Unit.INSTANCE;
         }
         case 15: {
            Object value = ((ResultBox) result).value;
            Throwable error = ResultBox.exceptionOrNull(value);
            ResultCallback callback = this.callback;
            if (error != null) {
               List errorReply;
               if (error instanceof DetailedException) {
                  DetailedException detailedException = (DetailedException) error;
                  errorReply = Arrays.asList(new Object[]{detailedException.code, detailedException.message, detailedException.details});
               } else {
                  errorReply = Arrays.asList(
                     new String[]{
                        error.getClass().getSimpleName(),
                        error.toString(),
                        Strings.concat("Cause: ", error.getCause(), ", Stacktrace: ", Log.getStackTraceString(error))
                     }
                  );
               }

               callback.onResult(errorReply);
            } else {
               value = ((ResultBox) result).value;
               Object payload;
               if (!(value instanceof W6.Failure)) {
                  payload = value;
               } else {
                  payload = null;
               }

               callback.onResult(ValueFactory.of((ResultPayload) payload));
            }

            return Unit.INSTANCE;
         }
         case 16: {
            Object value = ((ResultBox) result).value;
            Throwable error = ResultBox.exceptionOrNull(value);
            ResultCallback callback = this.callback;
            if (error != null) {
               List errorReply;
               if (error instanceof DetailedException) {
                  DetailedException detailedException = (DetailedException) error;
                  errorReply = Arrays.asList(new Object[]{detailedException.code, detailedException.message, detailedException.details});
               } else {
                  errorReply = Arrays.asList(
                     new String[]{
                        error.getClass().getSimpleName(),
                        error.toString(),
                        Strings.concat("Cause: ", error.getCause(), ", Stacktrace: ", Log.getStackTraceString(error))
                     }
                  );
               }

               callback.onResult(errorReply);
            } else {
               value = ((ResultBox) result).value;
               Object payload;
               // On success, id 16 casts to ErrorPayload and wraps it with ValueFactory.of. This
               // reply is not the error list, which only the branch above builds.
               if (!(value instanceof W6.Failure)) {
                  payload = value;
               } else {
                  payload = null;
               }

               callback.onResult(ValueFactory.of((ErrorPayload) payload));
            }

            return Unit.INSTANCE;
         }
         case 17: {
            Object value = ((ResultBox) result).value;
            Throwable error = ResultBox.exceptionOrNull(value);
            ResultCallback callback = this.callback;
            if (error != null) {
               List errorReply;
               if (error instanceof DetailedException) {
                  DetailedException detailedException = (DetailedException) error;
                  errorReply = Arrays.asList(new Object[]{detailedException.code, detailedException.message, detailedException.details});
               } else {
                  errorReply = Arrays.asList(
                     new String[]{
                        error.getClass().getSimpleName(),
                        error.toString(),
                        Strings.concat("Cause: ", error.getCause(), ", Stacktrace: ", Log.getStackTraceString(error))
                     }
                  );
               }

               callback.onResult(errorReply);
            } else {
               callback.onResult(ValueFactory.of(null));
            }

            return Unit.INSTANCE;
         }
         case 18: {
            Object value = ((ResultBox) result).value;
            Throwable error = ResultBox.exceptionOrNull(value);
            ResultCallback callback = this.callback;
            if (error != null) {
               List errorReply;
               if (error instanceof DetailedException) {
                  DetailedException detailedException = (DetailedException) error;
                  errorReply = Arrays.asList(new Object[]{detailedException.code, detailedException.message, detailedException.details});
               } else {
                  errorReply = Arrays.asList(
                     new String[]{
                        error.getClass().getSimpleName(),
                        error.toString(),
                        Strings.concat("Cause: ", error.getCause(), ", Stacktrace: ", Log.getStackTraceString(error))
                     }
                  );
               }

               callback.onResult(errorReply);
            } else {
               value = ((ResultBox) result).value;
               Object payload;
               if (!(value instanceof W6.Failure)) {
                  payload = value;
               } else {
                  payload = null;
               }

               callback.onResult(ValueFactory.of((ResultPayload) payload));
            }

            return Unit.INSTANCE;
         }
         case 19: {
            Object value = ((ResultBox) result).value;
            Throwable error = ResultBox.exceptionOrNull(value);
            ResultCallback callback = this.callback;
            if (error != null) {
               List errorReply;
               if (error instanceof DetailedException) {
                  DetailedException detailedException = (DetailedException) error;
                  errorReply = Arrays.asList(new Object[]{detailedException.code, detailedException.message, detailedException.details});
               } else {
                  errorReply = Arrays.asList(
                     new String[]{
                        error.getClass().getSimpleName(),
                        error.toString(),
                        Strings.concat("Cause: ", error.getCause(), ", Stacktrace: ", Log.getStackTraceString(error))
                     }
                  );
               }

               callback.onResult(errorReply);
            } else {
               value = ((ResultBox) result).value;
               Object payload;
               if (!(value instanceof W6.Failure)) {
                  payload = value;
               } else {
                  payload = null;
               }

               callback.onResult(ValueFactory.of((ResultPayload) payload));
            }

            return Unit.INSTANCE;
         }
         case 20: {
            Object value = ((ResultBox) result).value;
            Throwable error = ResultBox.exceptionOrNull(value);
            ResultCallback callback = this.callback;
            if (error != null) {
               List errorReply;
               if (error instanceof DetailedException) {
                  DetailedException detailedException = (DetailedException) error;
                  errorReply = Arrays.asList(new Object[]{detailedException.code, detailedException.message, detailedException.details});
               } else {
                  errorReply = Arrays.asList(
                     new String[]{
                        error.getClass().getSimpleName(),
                        error.toString(),
                        Strings.concat("Cause: ", error.getCause(), ", Stacktrace: ", Log.getStackTraceString(error))
                     }
                  );
               }

               callback.onResult(errorReply);
            } else {
               callback.onResult(ValueFactory.of(null));
            }

            return Unit.INSTANCE;
         }
         case 21: {
            Object value = ((ResultBox) result).value;
            Throwable error = ResultBox.exceptionOrNull(value);
            ResultCallback callback = this.callback;
            if (error != null) {
               List errorReply;
               if (error instanceof DetailedException) {
                  DetailedException detailedException = (DetailedException) error;
                  errorReply = Arrays.asList(new Object[]{detailedException.code, detailedException.message, detailedException.details});
               } else {
                  errorReply = Arrays.asList(
                     new String[]{
                        error.getClass().getSimpleName(),
                        error.toString(),
                        Strings.concat("Cause: ", error.getCause(), ", Stacktrace: ", Log.getStackTraceString(error))
                     }
                  );
               }

               callback.onResult(errorReply);
            } else {
               value = ((ResultBox) result).value;
               Object payload;
               // Id 21 casts to the raw List type, so only the outer type is checked and element
               // types are not.
               if (!(value instanceof W6.Failure)) {
                  payload = value;
               } else {
                  payload = null;
               }

               callback.onResult(ValueFactory.of((List) payload));
            }

            return Unit.INSTANCE;
         }
         case 22: {
            Object value = ((ResultBox) result).value;
            Throwable error = ResultBox.exceptionOrNull(value);
            ResultCallback callback = this.callback;
            if (error != null) {
               List errorReply;
               if (error instanceof DetailedException) {
                  DetailedException detailedException = (DetailedException) error;
                  errorReply = Arrays.asList(new Object[]{detailedException.code, detailedException.message, detailedException.details});
               } else {
                  errorReply = Arrays.asList(
                     new String[]{
                        error.getClass().getSimpleName(),
                        error.toString(),
                        Strings.concat("Cause: ", error.getCause(), ", Stacktrace: ", Log.getStackTraceString(error))
                     }
                  );
               }

               callback.onResult(errorReply);
            } else {
               value = ((ResultBox) result).value;
               Object payload;
               if (!(value instanceof W6.Failure)) {
                  payload = value;
               } else {
                  payload = null;
               }

               callback.onResult(ValueFactory.of((ResultPayload) payload));
            }

            return Unit.INSTANCE;
         }
         case 23: {
            Object value = ((ResultBox) result).value;
            Throwable error = ResultBox.exceptionOrNull(value);
            ResultCallback callback = this.callback;
            if (error != null) {
               List errorReply;
               if (error instanceof DetailedException) {
                  DetailedException detailedException = (DetailedException) error;
                  errorReply = Arrays.asList(new Object[]{detailedException.code, detailedException.message, detailedException.details});
               } else {
                  errorReply = Arrays.asList(
                     new String[]{
                        error.getClass().getSimpleName(),
                        error.toString(),
                        Strings.concat("Cause: ", error.getCause(), ", Stacktrace: ", Log.getStackTraceString(error))
                     }
                  );
               }

               callback.onResult(errorReply);
            } else {
               callback.onResult(ValueFactory.of(null));
            }

            return Unit.INSTANCE;
         }
         case 24: {
            Object value = ((ResultBox) result).value;
            Throwable error = ResultBox.exceptionOrNull(value);
            ResultCallback callback = this.callback;
            if (error != null) {
               List errorReply;
               if (error instanceof DetailedException) {
                  DetailedException detailedException = (DetailedException) error;
                  errorReply = Arrays.asList(new Object[]{detailedException.code, detailedException.message, detailedException.details});
               } else {
                  errorReply = Arrays.asList(
                     new String[]{
                        error.getClass().getSimpleName(),
                        error.toString(),
                        Strings.concat("Cause: ", error.getCause(), ", Stacktrace: ", Log.getStackTraceString(error))
                     }
                  );
               }

               callback.onResult(errorReply);
            } else {
               value = ((ResultBox) result).value;
               Object payload;
               // Ids 24 and 26 pass a String on success, the same as ids 10 and 13.
               if (!(value instanceof W6.Failure)) {
                  payload = value;
               } else {
                  payload = null;
               }

               callback.onResult(ValueFactory.of((String) payload));
            }

            return Unit.INSTANCE;
         }
         case 25: {
            Object value = ((ResultBox) result).value;
            Throwable error = ResultBox.exceptionOrNull(value);
            ResultCallback callback = this.callback;
            if (error != null) {
               List errorReply;
               if (error instanceof DetailedException) {
                  DetailedException detailedException = (DetailedException) error;
                  errorReply = Arrays.asList(new Object[]{detailedException.code, detailedException.message, detailedException.details});
               } else {
                  errorReply = Arrays.asList(
                     new String[]{
                        error.getClass().getSimpleName(),
                        error.toString(),
                        Strings.concat("Cause: ", error.getCause(), ", Stacktrace: ", Log.getStackTraceString(error))
                     }
                  );
               }

               callback.onResult(errorReply);
            } else {
               callback.onResult(ValueFactory.of(null));
            }

            return Unit.INSTANCE;
         }
         case 26: {
            Object value = ((ResultBox) result).value;
            Throwable error = ResultBox.exceptionOrNull(value);
            ResultCallback callback = this.callback;
            if (error != null) {
               List errorReply;
               if (error instanceof DetailedException) {
                  DetailedException detailedException = (DetailedException) error;
                  errorReply = Arrays.asList(new Object[]{detailedException.code, detailedException.message, detailedException.details});
               } else {
                  errorReply = Arrays.asList(
                     new String[]{
                        error.getClass().getSimpleName(),
                        error.toString(),
                        Strings.concat("Cause: ", error.getCause(), ", Stacktrace: ", Log.getStackTraceString(error))
                     }
                  );
               }

               callback.onResult(errorReply);
            } else {
               value = ((ResultBox) result).value;
               Object payload;
               if (!(value instanceof W6.Failure)) {
                  payload = value;
               } else {
                  payload = null;
               }

               callback.onResult(ValueFactory.of((String) payload));
            }

            return Unit.INSTANCE;
         }
         case 27: {
            Object value = ((ResultBox) result).value;
            Throwable error = ResultBox.exceptionOrNull(value);
            ResultCallback callback = this.callback;
            if (error != null) {
               List errorReply;
               if (error instanceof DetailedException) {
                  DetailedException detailedException = (DetailedException) error;
                  errorReply = Arrays.asList(new Object[]{detailedException.code, detailedException.message, detailedException.details});
               } else {
                  errorReply = Arrays.asList(
                     new String[]{
                        error.getClass().getSimpleName(),
                        error.toString(),
                        Strings.concat("Cause: ", error.getCause(), ", Stacktrace: ", Log.getStackTraceString(error))
                     }
                  );
               }

               callback.onResult(errorReply);
            } else {
               value = ((ResultBox) result).value;
               Object payload;
               // Id 27 is the only branch that casts to StatusPayload.
               if (!(value instanceof W6.Failure)) {
                  payload = value;
               } else {
                  payload = null;
               }

               callback.onResult(ValueFactory.of((StatusPayload) payload));
            }

            return Unit.INSTANCE;
         }
         case 28: {
            Object value = ((ResultBox) result).value;
            Throwable error = ResultBox.exceptionOrNull(value);
            ResultCallback callback = this.callback;
            if (error != null) {
               List errorReply;
               if (error instanceof DetailedException) {
                  DetailedException detailedException = (DetailedException) error;
                  errorReply = Arrays.asList(new Object[]{detailedException.code, detailedException.message, detailedException.details});
               } else {
                  errorReply = Arrays.asList(
                     new String[]{
                        error.getClass().getSimpleName(),
                        error.toString(),
                        Strings.concat("Cause: ", error.getCause(), ", Stacktrace: ", Log.getStackTraceString(error))
                     }
                  );
               }

               callback.onResult(errorReply);
            } else {
               callback.onResult(ValueFactory.of(null));
            }

            return Unit.INSTANCE;
         }
         // Any id outside 0 through 28 lands here and behaves like id 28: DetailedException errors
         // and no success value. A mistyped id does not throw; it just gets this reply shape, so
         // ids need checking where handlers are built.
         default: {
            Object value = ((ResultBox) result).value;
            Throwable error = ResultBox.exceptionOrNull(value);
            ResultCallback callback = this.callback;
            if (error != null) {
               List errorReply;
               if (error instanceof DetailedException) {
                  DetailedException detailedException = (DetailedException) error;
                  errorReply = Arrays.asList(new Object[]{detailedException.code, detailedException.message, detailedException.details});
               } else {
                  errorReply = Arrays.asList(
                     new String[]{
                        error.getClass().getSimpleName(),
                        error.toString(),
                        Strings.concat("Cause: ", error.getCause(), ", Stacktrace: ", Log.getStackTraceString(error))
                     }
                  );
               }

               callback.onResult(errorReply);
            } else {
               callback.onResult(ValueFactory.of(null));
            }

            return Unit.INSTANCE;
         }
      }
   }
}
