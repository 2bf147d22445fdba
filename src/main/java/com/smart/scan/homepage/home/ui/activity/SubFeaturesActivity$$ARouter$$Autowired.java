/*
 * Copies the two string extras for SubFeaturesActivity from its launch intent into its fields.
 * Each field keeps its current value when the intent has no extras bundle or the key is absent. A
 * serialization service is looked up before the copy.
 */
package com.smart.scan.homepage.home.ui.activity;

import router.ServiceRouter;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;

public class SubFeaturesActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ServiceRouter.getInstance().navigation(SerializationService.class);
    SubFeaturesActivity substitute = (SubFeaturesActivity)target;
    // The key strings must match the ones SubFeaturesActivity.launch puts into its params.
    substitute.deeplinkObject = substitute.getIntent().getExtras() == null ? substitute.deeplinkObject : substitute.getIntent().getExtras().getString("deeplink_object_key", substitute.deeplinkObject);
    substitute.useRes = substitute.getIntent().getExtras() == null ? substitute.useRes : substitute.getIntent().getExtras().getString("key_use_res", substitute.useRes);
  }
}
