package json.serializer;

import serialization.SerializeContext;

import com.jaltetor.commonlib.fastjson.serializer.g;
import com.jaltetor.commonlib.fastjson.serializer.n;

/**
 * Base class for all serializer classes.
 */
public abstract class BaseSerializer implements g, n {

	// TRUE makes callers write the value without a preceding property name
	@Override
	public Boolean b() {
		return Boolean.FALSE;
	}

	public SerializeContext getContext() {
		// The context is looked up on every call rather than stored, so one instance follows
		// whichever context is current.
		return SerializeContext.current();
	}
}
