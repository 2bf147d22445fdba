/*
 * Copies the "key_cmd" string extra of a MainActivity's intent into its cmd field through the
 * ISyringe inject hook.
 */
package com.smart.scan;

import router.ServiceRouter;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;

public class MainActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ServiceRouter.getInstance().findService(SerializationService.class);
    MainActivity substitute = (MainActivity)target;
    // With no extras, or no such key, cmd keeps its current value.
    substitute.cmd = substitute.getIntent().getExtras() == null ? substitute.cmd : substitute.getIntent().getExtras().getString("key_cmd", substitute.cmd);
  }
}
