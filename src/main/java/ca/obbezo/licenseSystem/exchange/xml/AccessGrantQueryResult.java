/*
 * Holds a set of AccessGrant objects for XML transfer, stored as an array that JAXB writes as
 * accessGrant elements inside an accessGrants wrapper. Both add and setAccessGrants rebuild the
 * array, and getAccessGrants hands out an immutable copy.
 */
package ca.obbezo.licenseSystem.exchange.xml;

import com.google.common.collect.ImmutableList;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlElementWrapper;
import javax.xml.bind.annotation.XmlRootElement;

import org.apache.commons.lang.Validate;

@XmlRootElement
@XmlAccessorType(XmlAccessType.FIELD)
public class AccessGrantQueryResult {
	@XmlElementWrapper(name = "accessGrants")
	@XmlElement(name = "accessGrant")
	private AccessGrant[] accessGrants = new AccessGrant[0];

	/**
	 * Null is rejected before the array changes. The array is rebuilt through a HashSet, so the
	 * result is in set order, not insertion order. AccessGrant does not override equals, so only
	 * the very same instance is dropped as a duplicate.
	 */
	public void add(AccessGrant accessGrant) {
		Validate.notNull(accessGrant);
		final Set<AccessGrant> newSet = new HashSet<AccessGrant>(Arrays.asList(accessGrants));
		newSet.add(accessGrant);
		accessGrants = newSet.toArray(new AccessGrant[newSet.size()]);
	}

	/**
	 * The intermediate ArrayList keeps the array's order. The returned list cannot be modified and
	 * does not reflect later calls to add.
	 */
	public List<AccessGrant> getAccessGrants() {
		final List<AccessGrant> result = new ArrayList<AccessGrant>(
				Arrays.asList(accessGrants));
		return ImmutableList.copyOf(result);
	}

	public void setAccessGrants(Set<AccessGrant> accessGrants) {
		Validate.notNull(accessGrants);
		this.accessGrants = accessGrants.toArray(new AccessGrant[accessGrants.size()]);
	}

	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder("AccessGrantQueryResult(");
		sb.append("accessGrants=").append(getAccessGrants());
		sb.append(")");
		return sb.toString();
	}
}
