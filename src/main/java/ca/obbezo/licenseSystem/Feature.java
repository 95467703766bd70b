/*
 * Immutable value holding a feature's id, name and description, used as the concrete, serializable
 * IFeature. The public constructor rejects any null field, while create and copy return null for
 * null input instead of throwing. Identity rests on the id alone: equals and hashCode ignore name
 * and description, so two features with the same id but different text count as one in sets and
 * maps.
 */
package ca.obbezo.licenseSystem;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;

import org.apache.commons.lang.Validate;

/**
 * FIELD access makes JAXB read and write the final fields directly, since the class has no
 * setters.
 */
@XmlAccessorType(XmlAccessType.FIELD)
public class Feature implements IFeature, Serializable
{
    private static final long serialVersionUID=1L;
    
    /**
     * Returns a Feature created from the provided featureId without any decorations.
     * 
     * @param featureId
     * 
     * @return new Feature if not null
     */
    public static Feature create(String featureId)
    {
        if(null==featureId) return null;
        
        // For example, create("X") yields a feature whose id, name and description are all X.
        return new Feature(featureId,featureId,featureId);
    }

    public static Feature copy(IFeature feature)
    {
        if(null==feature) return null;
        
        // A source whose name or description is null makes the constructor throw
        // IllegalArgumentException.
        return new Feature(feature.getFeatureId(),feature.getName(),feature.getDescription());
    }

    /**
     * For JAXB.
     */
    @SuppressWarnings("unused")
    Feature()
    {
        // Leaves the instance with null fields, which the public constructor forbids; equals and
        // hashCode both cope with a null id.
        this.featureId=null;
        this.name=null;
        this.description=null;
    }
    
    protected final String featureId;
    protected final String name;
    protected final String description;

    public Feature(String featureId,
                   String name,
                   String description)
    {
        // Validate.notNull throws IllegalArgumentException with the given message, so no field is
        // assigned when any check fails.
        Validate.notNull(featureId,"featureId is null");
        Validate.notNull(name,"name is null");
        Validate.notNull(description,"description is null");
        
        this.featureId = featureId;
        this.name = name;
        this.description = description;
    }

    @Override
    public String getFeatureId()
    {
        return featureId;
    }

    @Override
    public String getName()
    {
        return name;
    }

    @Override
    public String getDescription()
    {
        return description;
    }

    @Override
    public boolean equals(Object o)
    {
        if (o == this)
        {
            return true;
        }
        // instanceof lets a subclass instance equal a Feature with the same id.
        if (!(o instanceof Feature))
        {
            return false;
        }
        Feature other = (Feature)o;
        Object this$featureId = getFeatureId();
        Object other$featureId = other.getFeatureId();
        if (this$featureId == null ? other$featureId != null : !this$featureId.equals(other$featureId))
        {
            return false;
        }
        
        return true;
    }

    @Override
    public int hashCode()
    {
        int PRIME = 59;
        int result = 1;
        
        Object $featureId = getFeatureId();
        // With PRIME 59 and result 1 this gives 59 plus the id's hash, or 59 for a null id; only
        // the id is used, which keeps it consistent with equals.
        result = PRIME * result + ($featureId == null ? 0 : $featureId.hashCode());
        return result;
    }

    @Override
    public String toString()
    {
        StringBuilder builder=new StringBuilder(256);
        builder.append("Feature(").append("featureId=").append(getFeatureId());
        builder.append(", name=").append(getName()).append(", description=");
        builder.append(getDescription()).append(")");
        
        return builder.toString();
    }
    
 }
