package ca.obbezo.licenseSystem.service;

/**
 * Interface for services.
 * 
 */
public interface Service {
    /**
     * Does the work; results are read from the implementing type afterwards.
     */
    void execute() throws ServiceExecutionException;
}
