/*
 * Module base whose start hook and both registration lists are empty by default; subclasses
 * override them and must supply getInterNationalName.
 */
package com.fr.module;

import com.fr.stable.fun.Service;
import com.fr.stable.web.WebletCreator;

public abstract class BaseModule {

	public void start() {
		// the base module registers nothing
	}

	public Service[] service4Register() {
		return new Service[0];
	}

	public WebletCreator[] webletCreator4Register() {
		return new WebletCreator[0];
	}

	public abstract String getInterNationalName();
}
