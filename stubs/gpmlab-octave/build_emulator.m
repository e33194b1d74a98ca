## Stand-in for the Gaussian-process emulator toolbox's build_emulator, which no registry here serves.
## [mpred, spred] = build_emulator (xtrn, ytrn, xpred): xtrn is nobs x ndim, ytrn nobs x nvalues and
## xpred npred x ndim. For each column of ytrn, Gaussian-process regression around the column's mean,
## with a squared-exponential covariance (a length scale per dimension, a signal deviation) plus
## noise. Their logs maximise the log marginal likelihood (fminsearch), the length scales and the
## signal deviation within a factor of 100 of the data's spread, the noise between 1e-4 and 1e-2 of
## it. mpred and spred, npred x nvalues, are the posterior mean and standard deviation at xpred.
function [mpred, spred] = build_emulator (xtrn, ytrn, xpred)
  mpred = spred = zeros (rows (xpred), columns (ytrn));
  ## the fit runs on inputs and each target scaled to unit spread, so its bounds and start fit any units
  xscale = max (std (xtrn, 1, 1), 1e-3);
  x = xtrn ./ xscale;
  lower = [-log(100) * ones(1, columns (x) + 1), log(1e-4)];
  upper = [log(100) * ones(1, columns (x) + 1), log(1e-2)];
  fit = @(p) min (max (p, lower), upper);
  for k = 1:columns (ytrn)
    mu = mean (ytrn(:,k));
    yscale = max (std (ytrn(:,k), 1), 1e-3);
    y = (ytrn(:,k) - mu) / yscale;
    p = fit (fminsearch (@(p) neg_log_likelihood (fit (p), x, y), [zeros(1, columns (x) + 1), log(1e-3)],
                         optimset ("Display", "off", "MaxFunEvals", 2000)));
    [L, alpha] = factorise (p, x, y);
    Ks = covariance (p, xpred ./ xscale, x);
    mpred(:,k) = mu + yscale * Ks * alpha;
    spred(:,k) = yscale * sqrt (max (exp (2 * p(end-1)) - sumsq (L \ Ks', 1)', 0));
  endfor
endfunction

## p holds the log length scales, the log signal deviation and the log noise deviation.
function K = covariance (p, a, b)
  a = a ./ exp (p(1:columns (a)));
  b = b ./ exp (p(1:columns (b)));
  K = exp (2 * p(end-1)) * exp (-0.5 * max (sumsq (a, 2) + sumsq (b, 2)' - 2 * a * b', 0));
endfunction

function [L, alpha] = factorise (p, x, y)
  L = chol (covariance (p, x, x) + exp (2 * p(end)) * eye (rows (x)), "lower");
  alpha = L' \ (L \ y);
endfunction

function nlml = neg_log_likelihood (p, x, y)
  [L, alpha] = factorise (p, x, y);
  nlml = 0.5 * y' * alpha + sum (log (diag (L)));
endfunction
