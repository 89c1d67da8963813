/*
 * Carries one FeliCa listener callback as an event type plus three detail objects, each made with
 * that same type. The public fields of whichever detail object fits the event start at sentinel
 * values and are filled in after construction. Calling checkResult on it turns the outcome into
 * control flow. It returns only for FSC_COMMAND_FINISH with status 0. A matching failure, or a
 * finish with any other status, throws NFelicaException, and a type that does not fit the object
 * throws IllegalArgumentException.
 */
package jp.cyvilix.android.util;

import com.felicanetworks.mfc.AppInfo;

import jp.cyvilix.android.error.exception.NFelicaException;

public class NFelicaListenerEvent {
	
	public static enum NFelicaEventType {
		LOAD_FELICA,
		UNLOAD_FELICA,
		LOAD_FSC,
		UNLOAD_FSC,
		ACTIVATE_FELICA_FINISH,
		ACTIVATE_FELICA_FAIL,
		FSC_COMMAND_FINISH,
		FSC_COMMAND_FAIL
		;
	}
	
	/**
	 * Base for detail objects that share the event type and turn it into a result check.
	 */
	protected static abstract class EventInfo {
		
		protected NFelicaEventType felicaEventType;
		
		protected EventInfo(NFelicaEventType eventType) {
			this.felicaEventType = eventType;
		}
		
		/**
		 * Implementations either return normally for success or throw, so no result value is
		 * returned.
		 */
		public abstract void checkResult();
	}
	
	public static final class ActivateFelicaFailEventInfo extends EventInfo {
		
		/**
		 * Integer.MIN_VALUE and null mark fields not yet set.
		 */
		public int id = Integer.MIN_VALUE;
		public String message = null;
		public AppInfo otherAppInfo = null;
		public boolean canRetryUseCompeted;
		
		protected ActivateFelicaFailEventInfo(NFelicaEventType eventType) {
			super(eventType);
		}
		
		@Override
		public void checkResult() {
			if (this.felicaEventType == NFelicaEventType.ACTIVATE_FELICA_FAIL) {
				// The retry flag is passed to the exception along with this info object.
				throw new NFelicaException(this, canRetryUseCompeted);
			}
			// Any event type other than ACTIVATE_FELICA_FAIL reaches here.
			throw new IllegalArgumentException();
		}
	}
	
	public static final class FscCommandFailEventInfo extends EventInfo {
		
		public int type = Integer.MIN_VALUE;
		public String message = null;
		
		protected FscCommandFailEventInfo(NFelicaEventType eventType) {
			super(eventType);
		}
		
		@Override
		public void checkResult() {
			if (this.felicaEventType == NFelicaEventType.FSC_COMMAND_FAIL) {
				throw new NFelicaException(this);
			}
			throw new IllegalArgumentException();
		}
	}
	
	public static final class FscFinishEventInfo extends EventInfo {
		
		public int status = Integer.MIN_VALUE;
		
		protected FscFinishEventInfo(NFelicaEventType eventType) {
			super(eventType);
		}
		
		@Override
		public void checkResult() {
			if (this.felicaEventType == NFelicaEventType.FSC_COMMAND_FINISH) {
				// Status 0 is the only success; MIN_VALUE, meaning never set, also throws.
				if (status == 0) return;
				throw new NFelicaException(this);
			}
			throw new IllegalArgumentException();
		}
	}
	
	public final NFelicaEventType felicaEventType;
	public final ActivateFelicaFailEventInfo activateFelicaFailEventInfo;
	public final FscCommandFailEventInfo fscCommandFailEventInfo;
	public final FscFinishEventInfo fscCommandFinishEventInfo;
	
	/**
	 * All three detail objects are built eagerly with the same type, so none of these fields is
	 * ever null.
	 */
	public NFelicaListenerEvent(NFelicaEventType eventType) {
		this.felicaEventType = eventType;
		this.activateFelicaFailEventInfo = new ActivateFelicaFailEventInfo(eventType);
		this.fscCommandFailEventInfo = new FscCommandFailEventInfo(eventType);
		this.fscCommandFinishEventInfo = new FscFinishEventInfo(eventType);
	}
}
