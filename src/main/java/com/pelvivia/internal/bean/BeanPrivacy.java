package com.pelvivia.internal.bean;

import com.pelvivia.util.json.IJsonAble;

/**
 * The host's privacy settings of the older API (WlbConfigure.setPrivacyConfig); the grant itself
 * now goes through WlbConfigure.submitPolicyGrantResult.
 */
@Deprecated
public class BeanPrivacy implements IJsonAble {
}
