/*
 * Carries the settings and collaborators needed to build a JFST unit as plain mutable properties:
 * each field has a getter that returns it and a setter that assigns it directly, with no
 * validation, defaults or derived values. Every field stays null until its setter runs, so code
 * that reads one must rely on the caller having filled it. Holding a reader, a stream or a jar
 * here does not open, read or close it; whoever sets them keeps that responsibility.
 */
package com.ibm.talent.jfst;

import com.ibm.talent.fstSymbols.FSTElementFactory;
import com.ibm.talent.fstSymbols.MSymbol;
import com.ibm.talent.fstSymbols.SymbolCompiler;
import com.ibm.talent.jfst.type.TypeResolver;

import java.io.BufferedReader;
import java.io.InputStream;
import java.util.jar.JarFile;

import org.apache.uima.cas.TypeSystem;
import org.apache.uima.util.Logger;

/**
 * Convenience class holding the JFST configuration attributes
 * 
 */
public class JFSTConfig {

	static String getCopyright() {
		return "\n\n(C) Copyright Sample Vendor 2007, 2010.\n\n";
	}
	
	private String fileName;
	/**
	 * The reader is shared rather than copied, so if one consumer advances it, the next caller of
	 * the getter receives it at that later position.
	 */
	private BufferedReader fileReader;
	private InputStream filterStream;
	private TypeSystem typeSystem;
	private String idFeature;
	private SymbolCompiler symCompiler;
	private FSTElementFactory fstElementFactory;
	private String longTextParameters;
	/**
	 * The array is stored by reference, so later changes to its elements made through the setter's
	 * argument are visible through the getter.
	 */
	private MSymbol[] globalFocusSymbols;
	private TypeResolver typeResolver;
	private Logger logger;
	private JarFile jar;
	private StateTransitionTableLoader transitionTableLoader;
	
	public String getFileName() {
		return fileName;
	}
	public void setFileName(String fileName) {
		this.fileName = fileName;
	}
	public BufferedReader getFileReader() {
		return fileReader;
	}
	public void setFileReader(BufferedReader fileReader) {
		this.fileReader = fileReader;
	}
	public InputStream getFilterStream() {
		return filterStream;
	}
	public void setFilterStream(InputStream filterStream) {
		this.filterStream = filterStream;
	}
	public TypeSystem getTypeSystem() {
		return typeSystem;
	}
	public void setTypeSystem(TypeSystem typeSystem) {
		this.typeSystem = typeSystem;
	}
	public String getIdFeature() {
		return idFeature;
	}
	public void setIdFeature(String idFeature) {
		this.idFeature = idFeature;
	}
	public SymbolCompiler getSymCompiler() {
		return symCompiler;
	}
	public void setSymCompiler(SymbolCompiler symCompiler) {
		this.symCompiler = symCompiler;
	}
	public FSTElementFactory getFstElementFactory() {
		return fstElementFactory;
	}
	public void setFstElementFactory(FSTElementFactory fstElementFactory) {
		this.fstElementFactory = fstElementFactory;
	}
	public String getLongTextParameters() {
		return longTextParameters;
	}
	public void setLongTextParameters(String longTextParameters) {
		this.longTextParameters = longTextParameters;
	}
	public MSymbol[] getGlobalFocusSymbols() {
		return globalFocusSymbols;
	}
	public void setGlobalFocusSymbols(MSymbol[] globalFocusSymbols) {
		this.globalFocusSymbols = globalFocusSymbols;
	}
	public TypeResolver getTypeResolver() {
		return typeResolver;
	}
	public void setTypeResolver(TypeResolver typeResolver) {
		this.typeResolver = typeResolver;
	}
	public Logger getLogger() {
		return logger;
	}
	public void setLogger(Logger logger) {
		this.logger = logger;
	}
	public JarFile getJar() {
		return jar;
	}
	public void setJar(JarFile jar) {
		this.jar = jar;
	}
	public StateTransitionTableLoader getTransitionTableLoader() {
		return transitionTableLoader;
	}
	/**
	 * Null is accepted here as for every other setter and simply clears the loader.
	 */
	public void setTransitionTableLoader(
			StateTransitionTableLoader transitionTableLoader) {
		this.transitionTableLoader = transitionTableLoader;
	}
	
}
