## Stand-in for the Gaussian-process emulator toolbox's setpath, which no registry here serves:
## puts this folder on Octave's path.
addpath (fileparts (mfilename ("fullpath")));
