package org.syvetro.ps.processes;

import dk.ange.octave.type.OctaveDouble;

//stores the results returned by octave
class outcome {
	public OctaveDouble mpred;
	public OctaveDouble spred;
	//initialize with null values
	public outcome(){
		mpred =null;
		spred =null;
	}
	//Constructor
	public outcome(OctaveDouble mpred, OctaveDouble spred){
		this.mpred = mpred;
		this.spred = spred;
	}	

}
