/*
 * An empty class with no fields, so its instances carry no data.
 */
package com.smart.scan.homepage.event

import com.lib.base.annotation.NotProguard

@NotProguard
class HomeConfigEvent
